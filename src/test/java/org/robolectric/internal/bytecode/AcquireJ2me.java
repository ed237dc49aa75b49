package org.robolectric.internal.bytecode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import org.objectweb.asm.tree.MethodInsnNode;

/**
 * Robolectric leaves every javax.* class to the system class loader, so the J2ME layer would
 * be linked against the plain Android jar. This configuration loads it in the sandbox too.
 * It sits in Robolectric's package to pass on the package-private shouldIntercept.
 */
public class AcquireJ2me extends InstrumentationConfiguration {
    private final InstrumentationConfiguration base;

    public AcquireJ2me(InstrumentationConfiguration base) {
        super(Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null);
        this.base = base;
    }

    @Override public boolean shouldAcquire(String name) {
        return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.") || base.shouldAcquire(name);
    }
    @Override public boolean shouldInstrument(ClassDetails d) { return base.shouldInstrument(d); }
    @Override public boolean shouldAcquireResource(String n) { return base.shouldAcquireResource(n); }
    // the superclass constructor calls these two before base is set
    @Override public Set<MethodRef> methodsToIntercept() { return base == null ? super.methodsToIntercept() : base.methodsToIntercept(); }
    @Override public Map<String, String> classNameTranslations() { return base == null ? super.classNameTranslations() : base.classNameTranslations(); }
    @Override public String remapParamType(String s) { return base.remapParamType(s); }
    @Override public String remapParams(String s) { return base.remapParams(s); }
    @Override public String mappedTypeName(String s) { return base.mappedTypeName(s); }
    @Override boolean shouldIntercept(MethodInsnNode n) { return base.shouldIntercept(n); }
    @Override public boolean equals(Object o) { return o instanceof AcquireJ2me && base.equals(((AcquireJ2me) o).base); }
    @Override public int hashCode() { return base == null ? 0 : base.hashCode() * 31 + 7; }
}
