package lormetia.gamevn;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.AcquireJ2me;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the J2ME layer loaded in its sandbox. */
public class GameRunner extends RobolectricTestRunner {
    public GameRunner(Class<?> c) throws InitializationError {
        super(c);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
        return new AcquireJ2me(super.createClassLoaderConfig(m));
    }
}
