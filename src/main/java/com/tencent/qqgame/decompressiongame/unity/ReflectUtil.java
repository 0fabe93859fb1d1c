package com.tencent.qqgame.decompressiongame.unity;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * 获取一个实例中的属性值
     *
     * @param instance 实例
     * @param clazz    实例的类信息
     * @param name  属性名
     * @return 实例中的属性值
     */
    public static Object getFieldValue(Object instance, Class<?> clazz, String name) {
        try {
            // 得到一个代表field对象的实例
            Field field = clazz.getDeclaredField(name);
            //开启访问控制
            field.setAccessible(true);
            // 获取field的值
            return field.get(instance);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 设定实例的指定属性
     *
     * @param instance 实例
     * @param clazz    实例的类信息
     * @param name  属性名
     * @param value 要设定的值
     */
    public static void setFieldValue(Object instance, Class<?> clazz, String name, Object value) {
        try {
            // 得到一个代表field对象的实例
            Field field = clazz.getDeclaredField(name);
            //开启访问控制
            field.setAccessible(true);
            field.set(instance, value);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
