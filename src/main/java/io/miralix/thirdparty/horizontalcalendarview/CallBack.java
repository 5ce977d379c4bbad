/*
 * Stores a target object and a method name, and invoke looks up a public method of that object's
 * class by name and by the runtime classes of the arguments, then calls it reflectively and
 * returns the result.
 */
package io.miralix.thirdparty.horizontalcalendarview;

import java.lang.reflect.InvocationTargetException;

public class CallBack {

    private String methodName;
    private Object scope;

    public CallBack(Object scope, String methodName)  {
        this.methodName = methodName;
        this.scope = scope;
    }

    public Object invoke(Object ... parameters) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException  {
        return scope.getClass().getMethod(methodName, getParameterClasses(parameters)).invoke(scope, parameters);
    }

    private Class[] getParameterClasses(Object... parameters) {
        int parameterLength = parameters.length;
        Class[] parameterClasses = new Class[parameterLength];
        for (int i=0; i<parameterLength; i++) {
            // Each argument's runtime class is used, so a null argument throws
            // NullPointerException, and an Integer argument does not match an int parameter, which
            // leads to NoSuchMethodException.
            parameterClasses[i] = parameters[i].getClass();
        }
        return parameterClasses;
    }
}
