package net.oz;

import sg.vallavio.app.common.RadioactiveActivity;

/**
 * The launcher activity of the OZ stations.
 */
public final class MainActivity extends RadioactiveActivity {
}
