/*
 * Creates shared static values once, at class load: three xf.l_2 objects built around
 * ServiceFactory instances with selectors 10, 11 and 12, and a FieldHolder whose four values are
 * all null.
 */
package app.parsing;

import app.coroutines.support.ServiceFactory;

public abstract class ParserConstants {
    public static final xf.l_2 firstLazy;
    public static final xf.l_2 secondLazy;
    public static final xf.l_2 thirdLazy;
    public static final FieldHolder emptyFields;

    static {
        ServiceFactory serviceFactory = new ServiceFactory(10);
        xf.l_2 lazy = new xf.l_2(serviceFactory);
        firstLazy = lazy;
        ServiceFactory serviceFactory2 = new ServiceFactory(11);
        xf.l_2 lazy2 = new xf.l_2(serviceFactory2);
        secondLazy = lazy2;
        ServiceFactory serviceFactory3 = new ServiceFactory(12);
        xf.l_2 lazy3 = new xf.l_2(serviceFactory3);
        thirdLazy = lazy3;
        emptyFields = new FieldHolder(null, null, null, null);
    }
}
