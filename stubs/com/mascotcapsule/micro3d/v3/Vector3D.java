// Stand-in for the phone's 3D renderer (no registry serves it): only what Actor3D calls; it renders nothing.
package com.mascotcapsule.micro3d.v3;

public class Vector3D {
    public Vector3D() {
    }

    public void set(int x, int y, int z) {
    }
}
