/*
 * Holds the result of a sign-in action as three ints: consecutive days, credits added and total
 * sign-ins. Each defaults to 0 and is stored as given, with no check that the three values agree
 * with one another.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class SignInEntity implements Serializable {

    private int continuousDays;
    private int increasedCredits;
    private int signTotal;

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getIncreasedCredits() {
        return increasedCredits;
    }

    public int getSignTotal() {
        return signTotal;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public void setIncreasedCredits(int increasedCredits) {
        this.increasedCredits = increasedCredits;
    }

    public void setSignTotal(int signTotal) {
        this.signTotal = signTotal;
    }


}
