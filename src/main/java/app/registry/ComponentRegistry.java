/*
 * Holds camera Quirk objects and answers lookups by class. hasInstanceOf and getAllInstancesOf
 * also match subclasses through isAssignableFrom, while getInstanceOf needs the exact runtime
 * class. So for a subclass item hasInstanceOf can be true while getInstanceOf returns null. Each
 * item is cast to Quirk, so the list must hold only Quirks.
 */
package app.registry;

import java.util.ArrayList;

import androidx.camera.core.impl.Quirk;

public final class ComponentRegistry {
    public final ArrayList items;

    public ComponentRegistry() {
        this.items = new ArrayList();
    }

    public ComponentRegistry(ArrayList components) {
        // Copies the list, so later adds or removes on the caller's list do not show here; the
        // items themselves are shared.
        this.items = new ArrayList(components);
    }

    public boolean hasInstanceOf(Class cls) {
        ArrayList arrayList = this.items;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            if (cls.isAssignableFrom(((Quirk) arrayList.get(i)).getClass())) {
                return true;
            }
        }
        return false;
    }

    public Quirk getInstanceOf(Class cls) {
        ArrayList arrayList = this.items;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Quirk component = (Quirk) arrayList.get(i);
            // The first item with exactly this class wins; null when none matches.
            if (component.getClass() == cls) {
                return component;
            }
        }
        return null;
    }

    public ArrayList getAllInstancesOf(Class cls) {
        // A new list on each call, empty rather than null when nothing matches.
        ArrayList matches = new ArrayList();
        ArrayList arrayList = this.items;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Quirk component = (Quirk) arrayList.get(i);
            if (cls.isAssignableFrom(component.getClass())) {
                matches.add(component);
            }
        }
        return matches;
    }
}
