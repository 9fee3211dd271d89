package com.quaviro.database;

public class PlayHis {
}
