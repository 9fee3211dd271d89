package com.quaviro.database;

public class AdList {
}
