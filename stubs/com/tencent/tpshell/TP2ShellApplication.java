// Stand-in for the TP2 protection shell's application class: a plain Application.
package com.tencent.tpshell;

import android.app.Application;

/** Adds nothing to Application. */
public class TP2ShellApplication extends Application {
}
