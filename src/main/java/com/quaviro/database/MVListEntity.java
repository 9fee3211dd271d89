package com.quaviro.database;

public class MVListEntity {
}
