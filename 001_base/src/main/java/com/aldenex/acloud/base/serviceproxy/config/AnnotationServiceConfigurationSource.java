/*
 * Supplies service proxy scan settings from the attributes of an enabling annotation, read once in
 * the constructor. getBasePackages merges value and basePackages. getCandidates scans each of
 * those packages for independent interfaces annotated with ServiceInstance and returns their bean
 * definitions, package by package.
 */
package com.aldenex.acloud.base.serviceproxy.config;

import com.aldenex.acloud.base.serviceproxy.annotation.ServiceInstance;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * 从{@link EnableServiceProxy}注解读取配置的{@link ServiceConfigurationSource}：扫描基础包中标注了
 * {@link ServiceInstance}的接口。
 */
public class AnnotationServiceConfigurationSource implements ServiceConfigurationSource {

    private final AnnotationMetadata metadata;
    private final Map<String, Object> attributes;
    private final Environment environment;

    public AnnotationServiceConfigurationSource(AnnotationMetadata metadata, Class<? extends Annotation> annotation,
            Environment environment) {
        this.metadata = metadata;
        // This is null when the class does not carry the annotation, which makes getBasePackages
        // throw NullPointerException.
        this.attributes = metadata.getAnnotationAttributes(annotation.getName());
        this.environment = environment;
    }

    @Override
    public Object getSource() {
        return metadata;
    }

    /**
     * value与basePackages合并；都为空时使用被注解类所在的包。
     */
    @Override
    public Iterable<String> getBasePackages() {
        // LinkedHashSet keeps declaration order and drops duplicates; for example, value {"a"} and
        // basePackages {"a","b"} give [a, b].
        Set<String> packages = new LinkedHashSet<String>();
        packages.addAll(Arrays.asList((String[]) attributes.get("value")));
        packages.addAll(Arrays.asList((String[]) attributes.get("basePackages")));
        if (packages.isEmpty()) {
            packages.add(ClassUtils.getPackageName(metadata.getClassName()));
        }
        return packages;
    }

    @Override
    public Collection<BeanDefinition> getCandidates(ResourceLoader loader) {
        // The false argument turns off the default component filters, so only the ServiceInstance
        // filter added below selects types.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false,
                environment) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                // Replaces the default concrete-class check: only interfaces qualify, and
                // isIndependent admits only top-level or static nested types.
                return beanDefinition.getMetadata().isInterface() && beanDefinition.getMetadata().isIndependent();
            }
        };
        scanner.setResourceLoader(loader);
        scanner.addIncludeFilter(new AnnotationTypeFilter(ServiceInstance.class));
        List<BeanDefinition> candidates = new ArrayList<BeanDefinition>();
        // Results go into a list, so a type found under two overlapping packages is added twice.
        for (String basePackage : getBasePackages()) {
            candidates.addAll(scanner.findCandidateComponents(basePackage));
        }
        return candidates;
    }
}
