// Stand-in for Firebase's InstanceIdResult (push service, not rebuilt).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
