/*
 * Executes request commands over one RestOperations by choosing a processor according to the
 * command's HTTP method. Processors are tried in list order, and the first whose support accepts
 * the method handles the command. Any failure during handling goes through
 * ServiceRemoteExceptionConvertor, so callers see ServiceRemoteException. Methods no processor
 * accepts raise a ServiceRemoteException before any request is made.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.AbstractCommandExecutor;
import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

public class RestTemplateCommandExecutor extends AbstractCommandExecutor {
    
    private final RestOperations restTemplate;
    
    /**
     * Each built-in processor accepts exactly one distinct method, so at present the order of the
     * list does not change which processor is chosen.
     */
    private List<RestProcessor> restProcessors = new ArrayList<RestProcessor>();

    private ServiceRemoteExceptionConvertor serviceRemoteExceptionConvertor = new ServiceRemoteExceptionConvertor();

    public RestTemplateCommandExecutor() {
        this(new RestTemplate());
    }

    public RestTemplateCommandExecutor(RestOperations restTemplate) {
        this.restTemplate = restTemplate;
        // Runs during construction, so an overriding initRestProcessors sees restTemplate set but
        // the subclass's own fields not yet initialised.
        initRestProcessors();
    }

    protected void initRestProcessors() {
        restProcessors.add(new GetRestProcessor(restTemplate));
        restProcessors.add(new PostRestProcessor(restTemplate));
        restProcessors.add(new DeleteRestProcessor(restTemplate));
        restProcessors.add(new PutRestProcessor(restTemplate));
        restProcessors.add(new HeadRestProcessor(restTemplate));
    }

    @Override
    protected <T> T executeInternal(RequestCommand command, ResponseHandler<T> responseHandler) throws ServiceRemoteException {
        HttpMethod httpMethod = command.getArgs().getHttpMethod();
        for (RestProcessor restProcessor : restProcessors) {
            if (restProcessor.support(httpMethod)) {
                // Called only after a matching processor is found and before it handles the
                // command, so unsupported methods throw without it running.
                command.postRequestArgs();
                return doHandleInternal(restProcessor, command, responseHandler);
            }
        }
        // E.g. PATCH or OPTIONS reaches this line, because none of the five processors accepts
        // them.
        throw new ServiceRemoteException("不支持的HttpMethod：" + httpMethod);
    }

    private <T> T doHandleInternal(RestProcessor restProcessor, RequestCommand command, ResponseHandler<T> handler) throws ServiceRemoteException {
        try {
            // Throwable is caught, so Errors are also converted, and a ServiceRemoteException
            // thrown by a processor is rethrown unchanged.
            return restProcessor.handle(command, handler);
        }
        catch (Throwable e) {
            // convert always throws a ServiceRemoteException
            serviceRemoteExceptionConvertor.convert(e);
            // Present only to satisfy the compiler, since convert's return type is void.
            return null;
        }
    }
}
