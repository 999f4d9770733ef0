// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// converts objects to and from stored maps field by field (the app's models keep each property in a field), honouring PropertyName.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Mapper {

    private Mapper() {
    }

    static Map<String, Object> toMap(Object data) {
        Object converted = toValue(data);
        if (!(converted instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) converted;
        return map;
    }

    private static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(toValue(o));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Field f : fields(value.getClass())) {
            try {
                map.put(name(f), toValue(f.get(value)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return map;
    }

    static <T> T fromMap(Map<String, Object> data, Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field f : fields(type)) {
                if (data.containsKey(name(f)) && !(data.get(name(f)) == null && f.getType().isPrimitive())) {
                    f.set(object, convert(data.get(name(f)), f.getType(), f.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type, Type generic) {
        if (value == null) {
            return null;
        }
        // Any stored value becomes its toString() here, where the library's mapper rejects a
        // non-string value for a String field.
        if (type == String.class) {
            return value.toString();
        }
        // intValue() truncates an out-of-range long or a double silently; the library's mapper
        // throws for values outside the 32-bit range.
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value;
        }
        if (List.class.isAssignableFrom(type)) {
            Type element = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(element instanceof Class ? convert(o, (Class<?>) element, element) : o);
            }
            return list;
        }
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return value;
        }
        return fromMap((Map<String, Object>) value, type);
    }

    /**
     * Takes every non-static, non-transient, non-synthetic field, private ones too, from the class
     * and its superclasses; the library's mapper goes by public getters, setters and public
     * fields.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String name(Field f) {
        PropertyName p = f.getAnnotation(PropertyName.class);
        return p != null ? p.value() : f.getName();
    }
}
