package com.tencent.qqgame.sdk.model.data;

/**
 * The fields are those of model.Person.
 */
public class Person extends com.tencent.qqgame.sdk.model.Person {

    private static final long serialVersionUID = 1L;
}
