/*
 * Has no fields or behavior; an instance carries no data.
 */
package com.talrolio.app.moviehub.model;

public class EmptyModel {

    public EmptyModel() {
    }
}
