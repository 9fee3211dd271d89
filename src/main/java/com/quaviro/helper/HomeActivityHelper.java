/*
 * Provides two fixed lists of TypeAreaEntity name and code pairs for filter choices, each built on
 * first request and the same list returned on every later call.
 */
package com.quaviro.helper;

import com.quaviro.database.TypeAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityHelper {

    /**
     * Null until the matching getter first runs; the getter returns the same mutable list
     * afterwards, so a change made by one caller is seen by all later ones.
     */
    private List<TypeAreaEntity> programList = null;
    private List<TypeAreaEntity> fansList = null;

    public List<TypeAreaEntity> getProgramList() {
        if (programList == null) {
            programList = new ArrayList<TypeAreaEntity>();
            TypeAreaEntity temp = new TypeAreaEntity();
            temp.setName("全部");
            // The first entry's code lists all five IDs used by the single-ID entries below, so it
            // combines them, while each other code is a one-element bracketed list.
            temp.setCode("[30971,36771,32393,21713,39746]");
            programList.add(temp);
            TypeAreaEntity temp1 = new TypeAreaEntity();
            temp1.setName("V榜特别企划");
            temp1.setCode("[32393]");
            programList.add(temp1);

            TypeAreaEntity temp2 = new TypeAreaEntity();
            temp2.setName("周榜播报");
            temp2.setCode("[21713]");
            programList.add(temp2);

            TypeAreaEntity temp3 = new TypeAreaEntity();
            temp3.setName("star!调查团");
            temp3.setCode("[30971]");
            programList.add(temp3);

            TypeAreaEntity temp4 = new TypeAreaEntity();
            temp4.setName("音悦大来宾");
            temp4.setCode("[36771]");
            programList.add(temp4);

            TypeAreaEntity temp5 = new TypeAreaEntity();
            temp5.setName("饭心攻略");
            temp5.setCode("[39746]");
            programList.add(temp5);

        }
        return programList;
    }

    public List<TypeAreaEntity> getFansList() {
        if (fansList == null) {
            fansList = new ArrayList<TypeAreaEntity>();
            TypeAreaEntity temp = new TypeAreaEntity();
            temp.setName("全部");
            // Codes here are plain keys, lowercase all for the first entry and uppercase names for
            // the rest, unlike the bracketed ID lists of getProgramList.
            temp.setCode("all");
            fansList.add(temp);

            TypeAreaEntity temp1 = new TypeAreaEntity();
            temp1.setName("字幕");
            temp1.setCode("SUBTITLE");
            fansList.add(temp1);

            TypeAreaEntity temp2 = new TypeAreaEntity();
            temp2.setName("鬼畜");
            temp2.setCode("BEAST");
            fansList.add(temp2);

            TypeAreaEntity temp3 = new TypeAreaEntity();
            temp3.setName("强推");
            temp3.setCode("STRONG_PUSH");
            fansList.add(temp3);

            TypeAreaEntity temp4 = new TypeAreaEntity();
            temp4.setName("饭拍");
            temp4.setCode("FAN_SHOT");
            fansList.add(temp4);

            TypeAreaEntity temp5 = new TypeAreaEntity();
            temp5.setName("饭制");
            temp5.setCode("FAN_PRODUCTION");
            fansList.add(temp5);

        }
        return fansList;
    }
}
