/*
 * Carries four values about an app version (appid, number, flag and patch) as a Serializable bean
 * with plain getters and setters and no logic, so nothing here checks or relates them.
 */
package com.quaviro.task.entity;

import java.io.Serializable;

public class NewVersionLatestEntity implements Serializable
{
    private String appid;
    private int number;
    private boolean flag;
    private String patch;
    
    public String getAppid()
    {
        return appid;
    }
    
    public int getNumber()
    {
        return number;
    }
    
    public String getPatch()
    {
        return patch;
    }
    
    /**
     * Named isFlag rather than getFlag, the JavaBeans form for a boolean, so bean-based mappers
     * see the property as flag.
     */
    public boolean isFlag()
    {
        return flag;
    }
    
    public void setAppid(String appid)
    {
        this.appid = appid;
    }
    
    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }
    
    public void setNumber(int number)
    {
        this.number = number;
    }
    
    public void setPatch(String patch)
    {
        this.patch = patch;
    }
    
}
