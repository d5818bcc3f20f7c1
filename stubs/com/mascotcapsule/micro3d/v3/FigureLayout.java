// Stand-in for the phone's 3D renderer (no registry serves it): only what Actor3D calls; it renders nothing.
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {
    public void setAffineTrans(AffineTrans trans) {
    }

    public void setPerspective(int zNear, int zFar, int angle) {
    }

    public void setCenter(int x, int y) {
    }
}
