/*
 * Holds one list of strings, forbidUsers, stored and returned by reference and null until set.
 */
package com.quaviro.task.entity.live;

import java.util.ArrayList;

public class ForbidUsersEntity {
    private ArrayList<String> forbidUsers;

    public ArrayList<String> getForbidUsers() {
        return forbidUsers;
    }

    public void setForbidUsers(ArrayList<String> forbidUsers) {
        this.forbidUsers = forbidUsers;
    }
}
