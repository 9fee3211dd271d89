package com.quaviro.database;

public class RecommendEntity {
}
