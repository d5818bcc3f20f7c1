// Stand-in for the phone's 3D renderer (no registry serves it): only what Actor3D calls; it renders nothing.
package com.mascotcapsule.micro3d.v3;

public class ActionTable {
    public ActionTable(byte[] data) {
    }
}
