/*
 * Gson target for an account's name, email and token read from JSON.
 */
package com.talrolio.app.moviehub.model;

import com.google.gson.annotations.SerializedName;

public class UserAccount
{
    @SerializedName("name")
	public String name;
    @SerializedName("email")
	public String email;
    @SerializedName("token")
	public String token;
}
