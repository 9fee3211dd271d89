package com.quaviro.database;

public class MsgModel {
}
