package com.quaviro.database;

public class MvStatusList {
}
