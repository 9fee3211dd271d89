// Stand-in for the Umeng update SDK class com.umeng.update.UpdateResponse (details of a new version).
package com.umeng.update;

public class UpdateResponse {
}
