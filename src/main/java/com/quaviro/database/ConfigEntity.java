package com.quaviro.database;

public class ConfigEntity {
}
