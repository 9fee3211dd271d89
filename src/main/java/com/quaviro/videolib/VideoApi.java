/*
 * Declares a public class with no fields or methods of its own.
 */
package com.quaviro.videolib;

public class VideoApi {
}
