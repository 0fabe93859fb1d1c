/*
 * Puts the classes of an external dex or jar ahead of the app's own by merging class-path element
 * arrays inside the app class loader. injectDex builds a DexClassLoader for the file and reads
 * both loaders' pathList.dexElements arrays through ReflectUtil. It joins them with the new
 * elements first and writes the joined array back into the app loader's pathList. Lookup walks
 * dexElements in order, so a class present in both is then taken from the injected file.
 */
package com.tencent.qqgame.decompressiongame.unity;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

public class DexInjector {

    public static void injectDex(String dexJarPath, String dexOptPath) throws NoSuchFieldException {
        PathClassLoader dexPathLoader = getPathClassLoader();
        // The third argument is the native library search path, and here it reuses the dex path.
        DexClassLoader dexClassLoader = new DexClassLoader(
                dexJarPath, // dex路径, ex: "/sdcard/hhhh.jar"
                dexOptPath, // 缓存路径, ex: "/data/data/<yourpackagename>/dex"
                dexJarPath, // 指定优先加载的native包路径, ex: "/data/data/<yourpackagename>/myso", so需要要有读/执行权限
                getPathClassLoader() // parent classloader
        );

        // 反射取出dexClassLoader的dexElements对象
        Object injectedElements = getDexElements(getPathList(dexClassLoader));

        // 反射取出dexPathLoader的dexElements对象
        Object originalElements = getDexElements(getPathList(dexPathLoader));

        // 在dexPathLoader的dexElements头部添加dexClassLoader的dexElements元素
        Object joinedElements = concatArrays(injectedElements, originalElements);

        // 执行setField
        Object pathList = getPathList(getPathClassLoader());
        // Writes to the app loader's own pathList, looking the field up on pathList's runtime
        // class.
        ReflectUtil.setFieldValue(pathList, pathList.getClass(), "dexElements", joinedElements);
    }

    /**
     * 得到dalvik.system.PathClassLoader实例
     *
     * @return PathClassLoader实例
     */
    private static PathClassLoader getPathClassLoader() {
        // The cast expects this class to have been loaded by a PathClassLoader; any other loader
        // type throws ClassCastException here.
        return (PathClassLoader) DexInjector.class.getClassLoader();
    }

    /**
     * 获取pathList中element列表
     *
     * @param pathList pathList对象
     * @return pathList中的element列表
     */
    private static Object getDexElements(Object pathList) {
        return ReflectUtil.getFieldValue(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * 取出classloader的pathList对象
     *
     * @param classLoader classloader
     * @return pathList对象  (DexPathList)
     */
    private static Object getPathList(Object classLoader) {
        try {
            // pathList is declared on BaseDexClassLoader, the common parent of both loader types,
            // so getDeclaredField must be asked of that class rather than the subclass.
            return ReflectUtil.getFieldValue(classLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
        } catch (Throwable throwable) {
            // Reflection failures leave unchecked and unwrapped, so injectDex needs no throws
            // clause for them.
            throw sneakyThrow(throwable);
        }
    }


    /**
     * 拼接数组
     *
     * @param array1 数组1
     * @param array2 数组2
     * @return 拼接完成的数组
     */
    private static Object concatArrays(Object array1, Object array2) {
        // 得到数组的类型
        Class<?> arrayType = array1.getClass().getComponentType();
        // 得到数组的长度
        int array1Length = Array.getLength(array1);
        int array2Length = Array.getLength(array2);
        // Example: 2 injected plus 3 original elements give 5 slots, with indices 0-1 from array1
        // and indices 2-4 from array2 at k - 2.
        int joinedArrayLength = array1Length + array2Length;

        // Creating the array with the source component type keeps the element type the dexElements
        // field holds, so the later set can succeed.
        Object joinedArray = Array.newInstance(arrayType, joinedArrayLength);

        for (int k = 0; k < joinedArrayLength; k++) {
            if (k < array1Length) {
                // 填充array1中的数据
                Array.set(joinedArray, k, Array.get(array1, k));
            } else {
                // 填充array2中的数据
                Array.set(joinedArray, k, Array.get(array2, k - array1Length));
            }
        }
        return joinedArray;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
