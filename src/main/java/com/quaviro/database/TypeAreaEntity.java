package com.quaviro.database;

public class TypeAreaEntity {
}
