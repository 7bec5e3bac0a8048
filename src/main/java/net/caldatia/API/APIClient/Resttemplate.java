/*
 * Sends HTTP requests through Spring's RestTemplate and attaches client, session and authorization
 * headers to each one. Each exchange overload first calls getInstance. That method creates one
 * shared static client backed by Apache HttpComponents the first time it runs, and rewrites the
 * static headers from CommonConstants, controlBD and TokenStorage. The overload then wraps the
 * body and those headers in an HttpEntity and delegates to the shared client. Overloads that take
 * uriVariables turn them into path segments with buildURI and forward to the matching plain
 * overload. APIData overloads take the HTTP method and the body from the APIData.
 */
package net.caldatia.API.APIClient;

import java.io.IOException;

import net.caldatia.API.APIConfiguration.model.APIData;
import net.caldatia.Auth.TokenStorage;
import net.caldatia.CommonConstants;
import net.caldatia.SQLClient.controlBD;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Generic wrapper over Spring's RestTemplate: the request body is any Object, K the response body
 * type. Every call goes through one shared static instance, not through this object.
 */
public class Resttemplate <K> extends RestTemplate {

    /**
     * Created on the first getInstance call and reused by every Resttemplate object after that,
     * whatever its K.
     */
    private static Resttemplate restTemplate;
    /**
     * Shared by all instances. getInstance overwrites its values before each request, so the
     * tokens current at call time are sent.
     */
    private static    HttpHeaders headers = new HttpHeaders();
    /**
     * Request entity of the latest call on this object, rebuilt by every exchange.
     */
    private HttpEntity<Object> data;

    public Resttemplate() {
    }

    /**
     * Has to run before each request, which is why every exchange overload calls it first.
     */
    public void getInstance(){
        if(restTemplate==null){
            restTemplate=new Resttemplate();
            restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        }
        headers.set("model.version", CommonConstants.MODEL_VERSION.toString());

        headers.set("celi.client", "phone");
        // Tokens are read again on every call, so a login or a token reset between requests takes
        // effect on the next request.
        headers.set("session.token", controlBD.getToken());
        headers.set("Authorization", TokenStorage.getToken());
        headers.set("celi_session_id", TokenStorage.getSession());
    }

    public ResponseEntity<K> exchange(String url, Object data, HttpMethod method, Class<K> responseType) throws IOException {
        getInstance();
        this.data=new HttpEntity<Object>(data, headers);
        return restTemplate.exchange(url, method, this.data, responseType );
    }

    public ResponseEntity<K> exchange(String url, APIData data, Class<K> responseType) throws IOException {
        getInstance();
        if(data!=null) {
            // The body comes from getData, and the HTTP method used below comes from getMethod.
            this.data = new HttpEntity(data.getData(), headers);
        }else{
            // Sends the headers only, with no body.
            this.data = new HttpEntity(headers);
        }
        return restTemplate.exchange(url, data.getMethod(), this.data, responseType);
    }

    public ResponseEntity<K> exchange(String url, APIData data, ParameterizedTypeReference<K> responseType) {
        getInstance();
        if(data!=null) {
            this.data = new HttpEntity(data.getData(), headers);
        }else{
            this.data = new HttpEntity(headers);
        }
        return restTemplate.exchange(url, data.getMethod(), this.data, responseType);
    }



    public ResponseEntity<K>  exchange(String url, Object data, HttpMethod method, ParameterizedTypeReference<K> responseType) throws Exception {
        getInstance();
        this.data=new HttpEntity<Object>(data, headers);
        return restTemplate.exchange(url, method, this.data, responseType);
    }

    /**
     * The variables are appended as path segments before the request, not expanded into URI
     * template placeholders.
     */
    public ResponseEntity<K> exchange(String url, Object data, HttpMethod method, Class<K> responseType, Object... uriVariables) throws IOException {
        return exchange(buildURI(url, uriVariables), data, method, responseType);
    }
    public ResponseEntity<K>  exchange(final String url,final Object data, HttpMethod method, ParameterizedTypeReference<K> responseType, Object... uriVariables) throws Exception {
        return exchange(buildURI(url, uriVariables), data, method, responseType);
    }

    public ResponseEntity<K> exchange(String url, APIData data, Class<K> responseType, Object... uriVariables) throws IOException {
        return exchange(buildURI(url, uriVariables), data, responseType);
    }

    public ResponseEntity<K> exchange(String url, APIData data, ParameterizedTypeReference<K> responseType, Object... uriVariables) {
        return exchange(buildURI(url, uriVariables), data, responseType);
    }

    public String buildURI(String url, Object... uriVariables) {
        for(Object variable:uriVariables) {
            url=url+"/"+variable.toString();
        }
        url+="/";
        return url;
    }


}
