/*
 * Looks up a ClassType by its exact name and returns the first matching row, or null.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.ClassType;

import java.util.List;

public class ClassTypeFinder {

    public ClassType findClassType(String class_type_name) {
        ClassType classType;

        // Several rows with the same name are not an error; the first row returned wins.
        List<ClassType> classTypes = ClassType.find(ClassType.class, "class_type_name = ?", class_type_name);

        // no match yields null instead of an out-of-range access
        if (class_type_name != null && !classTypes.isEmpty()) {
            classType = classTypes.get(0);
            return classType;
        } else {
            return null;
        }

    }

}
