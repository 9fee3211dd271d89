// Stand-in for the Umeng social SDK interface com.umeng.socialize.media.UMediaObject (shared media).
package com.umeng.socialize.media;

public interface UMediaObject {
}
