/*
 * Serializable bean with three ints (actionInterval, productStatus and codeValidTime), set and
 * read through plain accessors; its toString gives a JSON string instead of the default
 * class-and-hash form.
 */
package com.quaviro.task.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PhoneMsgValidateCodeEntity implements Serializable
{
    private int actionInterval;
    
    private int productStatus;
    
    private int codeValidTime;
    
    public int getActionInterval()
    {
        return actionInterval;
    }
    
    public int getCodeValidTime()
    {
        return codeValidTime;
    }
    
    public int getProductStatus()
    {
        return productStatus;
    }
    
    public void setActionInterval(int actionInterval)
    {
        this.actionInterval = actionInterval;
    }
    
    public void setCodeValidTime(int codeValidTime)
    {
        this.codeValidTime = codeValidTime;
    }
    
    public void setProductStatus(int productStatus)
    {
        this.productStatus = productStatus;
    }
    
    @Override
    public String toString()
    {
        // fastjson builds the text from the bean's getters, so a field added later appears in this
        // output only once it has a getter.
        return JSONObject.toJSONString(this);
    }
    
}
