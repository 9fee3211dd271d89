package com.quaviro.database;

public class MsgNode {
}
