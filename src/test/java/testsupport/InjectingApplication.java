/*
 * getComponent builds one AppComponent on its first call and returns that same object afterwards,
 * while StartedApplication supplies the fresh-process setup.
 */
package testsupport;

import componentapi.ComponentProvider;

import di.AppComponent;

/** A StartedApplication that gives the injected screens the app's component, as App does (until App is in the manifest). */
public class InjectingApplication extends StartedApplication implements ComponentProvider {
    private AppComponent component;

    @Override
    public Object getComponent() {
        if (component == null) {
            component = new AppComponent();
        }
        return component;
    }
}
