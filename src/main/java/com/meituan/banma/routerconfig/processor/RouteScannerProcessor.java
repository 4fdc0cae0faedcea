/*
 * Compile-time annotation processor that gathers classes marked @RouteId, checks that each is a
 * public, non-abstract class, and generates one Java source file in each round that finds a valid
 * one. The generated public final class, named RouteCollector$$ plus routeConfigModuleName and
 * placed in ROUTE_SCAN_PACKAGE, has two static methods: one mapping route ids to class binary
 * names, one mapping route ids to ParamData arrays. init must run first, since it supplies the
 * messager and filer that every diagnostic and the file write use. Because process replaces
 * routeConfigModuleName for each valid element, the generated name comes from a hash, not from the
 * module option.
 */
package com.meituan.banma.routerconfig.processor;

import com.google.auto.service.AutoService;
import com.meituan.banma.routerconfig.SafeKeyCheckMap;
import com.meituan.banma.routerconfig.annotation.Param;
import com.meituan.banma.routerconfig.annotation.RouteId;
import com.squareup.javapoet.AnnotationSpec;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.FilerException;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/**
 * AutoService registers the processor as a javax.annotation.processing.Processor service so javac
 * can discover it.
 */
@AutoService(Processor.class)
public class RouteScannerProcessor extends AbstractProcessor {
    public static final String ROUTE_SCAN_PACKAGE = "com.meituan.banma.routeconfig.scanner";
    public static final String ASSETS_PATH = "routeconfig";
    private static final String ROUTE_SCAN_CLASS = "RouteCollector";
    /**
     * Suffix of the generated class name and value of its annotation's key member; set from the
     * route_module_name processor option, then replaced in process by hash(ele.toString()) for
     * each valid element.
     */
    private String routeConfigModuleName;
    private Messager messager;
    private Filer filer;

    /**
     * MD5 of the string's bytes in the platform charset, printed as unsigned hex; BigInteger drops
     * leading zeros, so a digest starting with a zero byte gives fewer than 32 digits. If MD5 is
     * unavailable it falls back to the hex of String.hashCode.
     */
    public static String hash(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            return new BigInteger(1, m.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        messager = processingEnv.getMessager();
        filer = processingEnv.getFiler();

        // Read from the -Aroute_module_name compiler option; null when not given.
        routeConfigModuleName = processingEnv.getOptions().get("route_module_name");
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> annotations = new LinkedHashSet<>();
        info("CanonicalName is %s", RouteId.class.getCanonicalName());
        annotations.add(RouteId.class.getCanonicalName());
        return annotations;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Duplicate route ids stay as separate list entries for the class map, while paramsMap
        // keeps only the params of the last element seen with that id.
        List<SafeKeyCheckMap.MapItem<String, TypeElement>> classList = new ArrayList<>();
        HashMap<String, Param[]> paramsMap = new HashMap<>();
        Set<? extends Element> routeAnnotations = roundEnv.getElementsAnnotatedWith(RouteId.class);
        if (routeAnnotations.isEmpty()) {
            info("no route element found");
            return true;
        }
        for (Element ele : routeAnnotations) {
            // Invalid elements raise an ERROR diagnostic, which fails the build, but the loop goes
            // on so each bad class is reported in one pass.
            if (!this.checkValidElement(ele)) {
                continue;
            }
            RouteId itemRes = ele.getAnnotation(RouteId.class);
            if (itemRes == null) {
                continue;
            }
            info(" route element add " + itemRes.value() + " : " + ele.toString());
            info(" route element add " + itemRes.params() + " : " + ele.toString());
            classList.add(new SafeKeyCheckMap.MapItem<>(itemRes.value(), (TypeElement) ele));
            paramsMap.put(itemRes.value(),itemRes.params());
            // the generated class name is derived from a hash of the element
            routeConfigModuleName = hash(ele.toString());
        }
        generateRouteScanCode(classList, paramsMap);
        return true;
    }

    private boolean checkValidElement(Element ele) {
        if (ele.getKind() != ElementKind.CLASS) {
            error("The element %s is not a class", ele.getSimpleName());
            return false;
        }

        TypeElement element = (TypeElement) ele;
        if (!element.getModifiers().contains(Modifier.PUBLIC)) {
            error("The class %s is not public.", element.getQualifiedName().toString());
            return false;
        }

        if (element.getModifiers().contains(Modifier.ABSTRACT)) {
            error("The class %s is abstract. You can't annotate abstract classes with @%s",
                    element.getQualifiedName().toString(), RouteId.class.getSimpleName());
            return false;
        }

        return true;
    }

    /**
     * 输出注解处理的错误日志到控制台
     */
    private void error(String message, Object... args) {
        messager.printMessage(Diagnostic.Kind.ERROR, String.format(message, args));
    }

    /**
     * Builds both methods, wraps them in the collector class and writes it through the filer;
     * nothing is written when classList is empty.
     */
    private void generateRouteScanCode(List<SafeKeyCheckMap.MapItem<String, TypeElement>> classList, Map<String, Param[]> itemParams) {
        if (classList.isEmpty()) {
            info("no route config map found");
            return;
        }
        MethodSpec classMethod = this.generateRouteClassMapMethod(classList);
        MethodSpec paramsMethod = this.generateRouteParamsMapMethod(itemParams);

        // The annotation's members are emitted as quoted string literals: key holds
        // routeConfigModuleName and interfaceName holds the binary name of IRouteConfigCollector.
        AnnotationSpec.Builder decorateBuilder = AnnotationSpec.a().addMember("key", "\"" + routeConfigModuleName + "\"").addMember
                ("interfaceName", "\"" + IRouteConfigCollector.class.getName() + "\"");
        AnnotationSpec decorate = decorateBuilder.build();

        TypeSpec.Builder typeBuilder = TypeSpec.a(routeCollectorClassName());
        typeBuilder.addModifiers(Modifier.PUBLIC);
        typeBuilder.addModifiers(Modifier.FINAL);
        typeBuilder.addAnnotation(decorate);
        typeBuilder.d(ClassName.get(IRouteConfigCollector.class));
        typeBuilder.addMethod(classMethod);
        typeBuilder.addMethod(paramsMethod);

        JavaFile.Builder javaFileBuilder = JavaFile.builder(ROUTE_SCAN_PACKAGE, typeBuilder
                .build());
        javaFileBuilder.a("*");
        JavaFile javaFile = javaFileBuilder.build();
        try {
            javaFile.writeTo(filer);
        } catch (FilerException ex) {
            if (!ex.getMessage().contains("Attempt to recreate a file")) {
                error("scene config annotation processing fail: %s", ex.toString());
            }
        } catch (IOException ex) {
            error("scene config annotation processing fail: %s", ex.toString());
        }
    }

    /**
     * 输出注解处理汇总日志到控制台
     */
    private void info(String message, Object... args) {
        messager.printMessage(Diagnostic.Kind.NOTE, String.format(message, args));
    }

    public MethodSpec generateRouteClassMapMethod(List<SafeKeyCheckMap.MapItem<String, TypeElement>>
                                                         classList) {
        MethodSpec.Builder builder = MethodSpec.methodBuilder("getRouteClassMap");
        builder.addModifiers(Modifier.PUBLIC);
        builder.addModifiers(Modifier.STATIC);
        builder.q();
        builder.j("获取schemeid - classname map");
        builder.m("$T<String,String> _keyClasses = new $T<>()", Map.class, SafeKeyCheckMap.class);
        for (SafeKeyCheckMap.MapItem<String, TypeElement> item : classList) {
            builder.m("_keyClasses.put($S,$S)", item.key, getClassName(item.value));
        }
        builder.m("return _keyClasses");
        return builder.build();
    }

    /**
     * Emits getRouteParamsMap with one put per route id whose params are non-empty, so routes
     * without params get no entry. Each Param becomes a ParamData constructor call written as raw
     * code through $L, joined by commas. For example "detail" with one Param named id of type Int,
     * required by default, yields a put of "detail" to an array holding new
     * ParamData("id",Int,true).
     */
    public MethodSpec generateRouteParamsMapMethod(Map<String, Param[]> itemParams) {
        MethodSpec.Builder builder = MethodSpec.methodBuilder("getRouteParamsMap");
        builder.addModifiers(Modifier.PUBLIC);
        builder.addModifiers(Modifier.STATIC);
        builder.q();
        builder.j("获取schemeid - params map");
        builder.m("$T<String,com.meituan.banma.routerconfig.bean.ParamData[]> _keyParams = new $T<>()", Map.class, HashMap.class);

        for (Map.Entry<String, Param[]> itemEntry : itemParams.entrySet()) {
            String clazzName = itemEntry.getKey();
            Param[] params = itemEntry.getValue();
            if (params == null || params.length == 0) {
                continue;
            }
            if (clazzName == null || clazzName.length() == 0) {
                continue;
            }
            StringBuilder o = new StringBuilder();
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    continue;
                }
                // Only the last index omits the trailing comma between constructor calls.
                if (i == params.length - 1) {
                    o.append("new com.meituan.banma.routerconfig.bean.ParamData(\"")
                            .append(params[i].name())
                            .append("\",")
                            .append(params[i].type())
                            .append(",")
                            .append(params[i].must())
                            .append(")");
                } else {
                    o.append("new com.meituan.banma.routerconfig.bean.ParamData(\"")
                            .append(params[i].name())
                            .append("\",")
                            .append(params[i].type())
                            .append(",")
                            .append(params[i].must())
                            .append("),");
                }
            }
            builder.m("_keyParams.put($S,new com.meituan.banma.routerconfig.bean.ParamData[]{$L})",clazzName, o.toString());
        }

        builder.m("return _keyParams");
        return builder.build();
    }

    // 拼出带包名的类名，内部类用$连接
    public String getClassName(TypeElement typeElement) {
        Element element = typeElement;
        String classname = typeElement.getSimpleName().toString();
        while (element.getEnclosingElement() != null) {
            element = element.getEnclosingElement();
            if (element instanceof TypeElement) {
                classname = element.getSimpleName() + "$" + classname;
            } else if (element instanceof PackageElement) {
                if (!"".equals(element.getSimpleName().toString())) {
                    classname = ((PackageElement) element).getQualifiedName() + "." + classname;
                }
            }
        }
        return classname;
    }


    /**
     * For example a module name of "ab12" gives RouteCollector$$ab12.
     */
    public String routeCollectorClassName() {
        return ROUTE_SCAN_CLASS + "$$" + routeConfigModuleName;
    }
}
