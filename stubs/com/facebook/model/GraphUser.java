// Stand-in for the Facebook SDK 3.x: GraphUser, the "me" object the stand-in Graph request returns (local test identity).
package com.facebook.model;

public interface GraphUser {
    /** A Graph field of the user: "id", "name" or "email". */
    Object getProperty(String propertyName);
}
