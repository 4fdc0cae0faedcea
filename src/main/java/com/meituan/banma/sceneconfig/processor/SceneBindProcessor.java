/*
 * Annotation processor that, for each class with non-private fields marked @SceneConfig, generates
 * a public final class in the same package, named after the class's simple name plus
 * "$$SceneConfigBind", that implements ISceneBinder. process groups valid annotated fields by
 * enclosing class, then generateSceneBindCode emits one class per group with a single constructor
 * taking the target instance as "logic". For each field, that constructor fetches the scene's
 * BehaviorSubject from SceneConfigCenter by the field's type and subscribes a
 * SceneConfigSubscriber built from logic and the field's name. init must run first because it
 * supplies the Elements, Messager and Filer used throughout.
 */
package com.meituan.banma.sceneconfig.processor;

import com.google.auto.service.AutoService;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

/**
 * SceneConfig注解处理器
 *
 * */
@AutoService(Processor.class)
public class SceneBindProcessor extends AbstractProcessor {

    private Elements elements; // Element处理的工具类
    private Messager messager;
    private Types types;

    /**
     * A class OrderLogic gets a binder named OrderLogic$$SceneConfigBind.
     */
    public static final String SCENE_BIND_CLASS_POSTFIX = "$$SceneConfigBind";
    private Filer filer;

    private ClassName behaviorSubject;

    private ClassName sceneConfigCenter;

    private ClassName configSubscriber;


    /**
     * The ClassName values are built from package and name strings, so the referenced runtime
     * classes are not loaded here; JavaPoet emits imports for them in the generated source.
     */
    public SceneBindProcessor() {
        behaviorSubject = ClassName.get("rx.subjects", "BehaviorSubject");
        sceneConfigCenter = ClassName.get("com.meituan.banma.sceneconfig", "SceneConfigCenter");
        configSubscriber = ClassName.get("com.meituan.banma.sceneconfig.scene", "SceneConfigSubscriber");
    }

    /**
     * Non-fields and private fields get an ERROR diagnostic, which fails compilation, and are left
     * out of the generated code.
     */
    private boolean checkValidElement(Element element) {
        if (element.getKind() != ElementKind.FIELD) {
            error("The element %s is not a field", element.getSimpleName());
            return false;
        }
        VariableElement varE = (VariableElement) element;
        if (varE.getModifiers().contains(Modifier.PRIVATE)) {
            error("The field %s is private.", varE.getSimpleName());
            return false;
        }
        return true;
    }

    private void error(String msg, Object... args) {
        messager.printMessage(Diagnostic.Kind.ERROR, String.format(msg, args));
    }

    /**
     * Empty map only logs a note; otherwise one binder class is generated per enclosing type via
     * the per-type overload.
     */
    private void generateSceneBindCode(Map<TypeElement, List<VariableElement>> targetClassMap) {
        if (targetClassMap.isEmpty()) {
            info("no scene found");
            return;
        }

        for (Map.Entry<TypeElement, List<VariableElement>> entry : targetClassMap.entrySet()) {
            TypeElement typeElement = entry.getKey();
            List<VariableElement> elements = entry.getValue();
            generateSceneBindCode(typeElement, elements);
        }
    }

    private void info(String msg, Object... args) {
        messager.printMessage(Diagnostic.Kind.NOTE, String.format(msg, args));
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> result = new LinkedHashSet<>();
        // Prints a NOTE each time the compiler queries the supported types.
        info("CanonicalName is %s", SceneConfig.class.getCanonicalName());
        result.add(SceneConfig.class.getCanonicalName());
        return result;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        elements = processingEnvironment.getElementUtils();
        messager = processingEnvironment.getMessager();
        types = processingEnvironment.getTypeUtils();
        filer = processingEnvironment.getFiler();
    }

    @Override
    public boolean process(Set<? extends TypeElement> set,
        RoundEnvironment roundEnvironment) {
        // LinkedHashMap keeps enclosing classes in first-seen order, so binders are generated in a
        // stable order.
        Map<TypeElement, List<VariableElement>> targetClassMap
            = new LinkedHashMap<>();

        Set<? extends Element> elements
            = roundEnvironment.getElementsAnnotatedWith(SceneConfig.class);
        // Later rounds usually find no annotated elements; returning true claims @SceneConfig so
        // other processors do not also handle it.
        if (elements.isEmpty()) {
            info("no scene logic found");
            return true;
        }

        for (Element element : elements) {
            if (!checkValidElement(element)) {
                continue;
            }
            // A field's enclosing element is a class, interface or enum, so the cast holds once
            // checkValidElement has accepted a FIELD.
            TypeElement typeE = (TypeElement) element.getEnclosingElement();
            List<VariableElement> targetList = targetClassMap.get(typeE);
            if (targetList == null) {
                targetList = new ArrayList<>();
                targetClassMap.put(typeE, targetList);
            }
            targetList.add((VariableElement) element);
        }
        generateSceneBindCode(targetClassMap);
        return true;
    }

    public String sceneBindClassName(String targetClass) {
        return targetClass + SCENE_BIND_CLASS_POSTFIX;
    }

    private void generateSceneBindCode(TypeElement typeE, List<VariableElement> elements) {
        TypeName targetTypeN = TypeName.get(typeE.asType());

        MethodSpec.Builder constructorBuilder = MethodSpec.constructorBuilder();
        constructorBuilder.addModifiers(Modifier.PUBLIC);
        constructorBuilder.addParameter(targetTypeN, "logic", Modifier.FINAL);
        for (VariableElement element : elements) {
            String variableName = element.getSimpleName().toString();
            // The field's declared type as text, such as com.x.OrderConfig, becomes the literal
            // com.x.OrderConfig.class passed to scene().
            String curElementCanonicalName = element.asType().toString();

            // 生成如下代码：
            // BehaviorSubject xxxSubject = SceneConfigCenter.getInstance().scene(Xxx.class);
            // SceneConfigSubscriber xxxSubscriber = new SceneConfigSubscriber(logic, "xxx");
            // xxxSubject.subscribe(xxxSubscriber);
            //$T 后边不带变量，必须是一个全路径的引用类型;$N 引用的是变量名
            constructorBuilder.addStatement("$T $LSubject = $T.$N().$N($L)",
                    behaviorSubject, variableName, sceneConfigCenter, "getInstance", "scene", (curElementCanonicalName + ".class"));
            // $S emits the field name as a quoted string, so a field orderConfig gives new
            // SceneConfigSubscriber(logic, "orderConfig").
            constructorBuilder.addStatement("$T $LSubscriber = new $T($L, $S);", configSubscriber, variableName, configSubscriber, "logic", variableName);
            constructorBuilder.addStatement("$LSubject.subscribe($LSubscriber)",variableName, variableName);
        }
        TypeSpec.Builder typeBuilder =
            TypeSpec.classBuilder(sceneBindClassName(typeE.getSimpleName().toString()));
        typeBuilder.addModifiers(Modifier.PUBLIC);
        typeBuilder.addModifiers(Modifier.FINAL);
        typeBuilder.addSuperinterface(ClassName.get(ISceneBinder.class));
        typeBuilder.addMethod(constructorBuilder.build());

        TypeSpec sceneBinder = typeBuilder.build();

        JavaFile javaFile = JavaFile.builder(
            this.elements.getPackageOf(typeE).getQualifiedName().toString(),
            sceneBinder).build();
        try {
            // Write to the filer.
            javaFile.writeTo(filer);
        } catch (FilerException e) {
            // A FilerException about recreating an existing file, such as the same type reaching
            // this method again, is ignored; any other Filer or IO failure becomes a compile
            // error.
            if (!e.getMessage().contains("Attempt to recreate a file")) {
                error("scene config annotation processing fail: %s", e.toString());
            }
        } catch (IOException e) {
            error("scene config annotation processing fail: %s", e.toString());
        }
    }
}
