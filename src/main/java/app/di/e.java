package app.di;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds an object of the app module from the context: 0 the progress bar manager, 1 the handler
 * of a refused session.
 */
public final class e implements Provider {

    public final al.b_2 module;
    public final Provider contextProvider;
    public final int id;

    public e(al.b_2 module, Provider contextProvider, int id) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        switch (id) {
            case 0:
                return module.progressBarManager(context);
            case 1:
                return module.unauthorizedHandler(context);
            default:
                throw new AssertionError(id);
        }
    }
}
