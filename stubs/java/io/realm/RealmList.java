// Stand-in for the Realm SDK (native; can't run on the JVM): the list type of model fields, a plain list here.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model. Unmanaged it is a plain list (Gson fills it through the no-argument
 * constructor); the store keeps its own copy, whose model elements are the stored objects.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
