package com.quaviro.database;

public class VrankAreaEntity {
}
