/*
 * Carries the email and name for a user-info update as an ApiParams object. The class and each
 * getter and setter carry mapped names, with each getter and setter pair using the same name,
 * "email" or "name". Both fields start null.
 */
package com.ralrolor.mobihelp.service.model;

import com.ralrolor.mobihelp.core.annotation.MappedClass;
import com.ralrolor.mobihelp.core.annotation.MappedGetter;
import com.ralrolor.mobihelp.core.annotation.MappedSetter;

@MappedClass(name = "UpdateUserInfoRequest")
public class UpdateUserInfoRequest implements ApiParams {


    private String email;

    private String name;


    @MappedSetter(name = "email")
    public void setEmail(String email) {
        this.email = email;
    }

    @MappedGetter(name = "email")
    public String getEmail() {
        return email;
    }

    @MappedGetter(name = "name")
    public String getName() {
       return name;
    }

    @MappedSetter(name = "name")
    public void setName(String name) {
        this.name = name;
    }



}
