/*
 * Empty serializable bean that has only a no-argument constructor.
 */
package com.pritanex.app.bean;

import java.io.Serializable;

public class BeanInfo implements Serializable{


    public BeanInfo(){

    }

}
