/*
 * Defines the service id constants and two lists that Spring Boot binds from properties under the
 * "acloud" prefix. The lists are the known services and the services to exclude, which is empty by
 * default. getAvailableServices derives the ids that remain once the excluded ones are removed.
 * The default services list holds fifteen of the constants and leaves out SERVICE_ID_FAMILY, which
 * therefore appears only if it is configured.
 */
package com.aldenex.acloud.base.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Acloud service ids, configurable under the "acloud" prefix
 * 
 */
@ConfigurationProperties(prefix = "acloud")
public class AcloudServiceIds {

	public static final String SERVICE_ID_ACTIVITI = "acloud-activiti-rest";
	public static final String SERVICE_ID_ADMIN = "acloud-admin";
	public static final String SERVICE_ID_ASCHEDULER = "acloud-ascheduler";
	public static final String SERVICE_ID_AUDIT = "acloud-audit";
	public static final String SERVICE_ID_AUTHORITY = "acloud-authority";
	public static final String SERVICE_ID_CONFIG = "acloud-config";
	public static final String SERVICE_ID_DEVMANAGE = "acloud-devmanage";
	public static final String SERVICE_ID_FILE = "acloud-file-center";
	public static final String SERVICE_ID_MBROKER = "acloud-mbroker";
	public static final String SERVICE_ID_ORG = "acloud-organization";
	public static final String SERVICE_ID_SLEUTH = "acloud-sleuth";
	public static final String SERVICE_ID_SSO = "acloud-oauth";
	public static final String SERVICE_ID_USER = "acloud-user";
	public static final String SERVICE_ID_ZUUL = "acloud-zuul";
	public static final String SERVICE_ID_UI = "acloud-ui";
	public static final String SERVICE_ID_FAMILY = "acloud-family";

	/**
	 * Wrapped in an ArrayList because Arrays.asList is fixed-size and cannot grow; a configured
	 * list replaces these defaults rather than adding to them.
	 */
	private List<String> services = new ArrayList<>(Arrays.asList(
			SERVICE_ID_ACTIVITI, 
			SERVICE_ID_ADMIN, 
			SERVICE_ID_ASCHEDULER, 
			SERVICE_ID_AUDIT, 
			SERVICE_ID_AUTHORITY,
			SERVICE_ID_CONFIG, 
			SERVICE_ID_DEVMANAGE, 
			SERVICE_ID_FILE, 
			SERVICE_ID_MBROKER, 
			SERVICE_ID_ORG, 
			SERVICE_ID_SLEUTH, 
			SERVICE_ID_SSO,
			SERVICE_ID_USER, 
			SERVICE_ID_ZUUL,
			SERVICE_ID_UI));

	/**
	 * With this left empty, getAvailableServices returns every entry of services.
	 */
	private List<String> excludeServices = new ArrayList<>();

	public List<String> getServices() {
		return services;
	}

	public void setServices(List<String> services) {
		this.services = services;
	}

	public List<String> getExcludeServices() {
		return excludeServices;
	}

	public void setExcludeServices(List<String> excludeServices) {
		this.excludeServices = excludeServices;
	}
	
    /**
     * Keeps list order and duplicates and matches ids exactly, case included; services
     * [acloud-admin, acloud-ui] with exclude [acloud-ui] gives [acloud-admin]. A new list is built
     * on each call.
     */
    public List<String> getAvailableServices() {
        return services.stream().filter(id -> !excludeServices.contains(id)).collect(Collectors.toList());
    }
}
