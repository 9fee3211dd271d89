/*
 * Marks which comments in the shared VideoCommentDataController list the user has supported. Each
 * key of the response object is compared with every comment's id as a string. On the first match,
 * the comment is flagged as checked, its supported value is set from the key's boolean, and the
 * inner loop stops. A parse error is printed, and base parsing still runs.
 */
package com.quaviro.task;

import android.content.Context;

import com.quaviro.controller.VideoCommentDataController;
import com.quaviro.httputils.HttpUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportedListTask extends BaseHttpTask
{
    public SupportedListTask(Context context, HttpUtils utils)
    {
        super(context, utils);
    }

    @Override
    protected boolean processData(String JsonStr)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(JsonStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                // Keys that match no comment id are skipped.
                for (int i = 0; i < VideoCommentDataController.getInstance().getVideoComment().getComments().size(); i++)
                {
                    if (key.equals(VideoCommentDataController.getInstance().getVideoComment().getComments().get(i).getCommentId() + ""))
                    {
                        VideoCommentDataController.getInstance().getVideoComment().getComments().get(i).setHasSuooprted(true);
                        // For {"12": true}, the comment whose id is 12 gets supported set to true.
                        // If getBoolean throws on a non-boolean value, the remaining keys are not
                        // processed.
                        VideoCommentDataController.getInstance().getVideoComment().getComments().get(i).setSupported(jsonObject.getBoolean(key + ""));
                        break;
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Runs even after a JSONException.
        return super.processData(JsonStr);
    }
}
