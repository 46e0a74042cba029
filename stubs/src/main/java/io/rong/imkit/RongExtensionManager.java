// Stand-in for the IM SDK (imkit): keeps the registered extension modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static RongExtensionManager instance = new RongExtensionManager();
    final List<IExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    static void reset() {
        instance = new RongExtensionManager();
    }

    public void registerExtensionModule(IExtensionModule module) {
        modules.add(module);
    }
}
