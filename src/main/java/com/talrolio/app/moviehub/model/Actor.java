/*
 * Gson-mapped pair holding an actor's name and alias as strings.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

public class Actor {

    @SerializedName("name")
    public String name;

    @SerializedName("alias")
    public String alias;

}
