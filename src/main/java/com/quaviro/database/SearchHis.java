package com.quaviro.database;

public class SearchHis {
}
