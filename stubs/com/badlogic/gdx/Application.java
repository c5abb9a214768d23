// Stand-in for libGDX's com.badlogic.gdx.Application: the running application (AndroidApplication).
// The project calls none of its members.
package com.badlogic.gdx;

public interface Application {
}
