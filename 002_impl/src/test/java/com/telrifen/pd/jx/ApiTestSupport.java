package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Runs the program on the test database (jx_test, emptied at the start of each run) holding the seed data, and
 * calls it over HTTP as a client would: sign in at /oauth/token, pick the position at /listPositionUser, then call
 * the job's endpoints.
 * The WeChat Work stand-in is served on the same port, so the port is fixed (jx.test.port, default 18080).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "server.port=${jx.test.port:18080}",
        "spring.datasource.url=jdbc:mariadb://localhost:3306/jx_test",
        "spring.sql.init.schema-locations=classpath:empty-database.sql,classpath:kduck-schema.sql,"
                + "classpath:kduck-message-schema.sql,classpath:schema.sql"})
public abstract class ApiTestSupport {

    private static final Map<String, String> TOKENS = new HashMap<>();

    protected final ObjectMapper mapper = new ObjectMapper();

    @Autowired
    protected TestRestTemplate rest;

    /** Signs the account in once, and picks its main position as the client does first. */
    protected String token(String account) {
        return TOKENS.computeIfAbsent(account, name -> {
            MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
            form.add("username", name);
            form.add("password", "123456");
            JsonNode answer = read(rest.postForEntity("/oauth/token", form, String.class));
            String token = answer.get("access_token").asText();
            exchange(HttpMethod.GET, token, "/listPositionUser", null, new Object[0]);
            return token;
        });
    }

    protected JsonNode get(String account, String path, Object... params) {
        return call(HttpMethod.GET, account, path, params);
    }

    protected JsonNode post(String account, String path, Object... params) {
        return call(HttpMethod.POST, account, path, params);
    }

    protected JsonNode put(String account, String path, Object... params) {
        return call(HttpMethod.PUT, account, path, params);
    }

    protected JsonNode delete(String account, String path, Object... params) {
        return call(HttpMethod.DELETE, account, path, params);
    }

    /** Sends the body as JSON; params go into the query string. */
    protected JsonNode json(HttpMethod method, String account, String path, Object body, Object... params) {
        return read(exchange(method, token(account), path, body, params));
    }

    protected JsonNode call(HttpMethod method, String account, String path, Object... params) {
        return read(exchange(method, token(account), path, null, params));
    }

    /** The raw answer, e.g. of an export. */
    protected ResponseEntity<byte[]> download(String account, String path, Object... params) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token(account));
        return rest.exchange(URI.create(uri(path, params)), HttpMethod.GET, new HttpEntity<>(headers), byte[].class);
    }

    /** The data of a success answer (Spring's own error page has no code). */
    protected JsonNode data(JsonNode answer) {
        assertThat(answer.has("code")).as(answer.toString()).isTrue();
        assertThat(answer.path("code").asInt()).as(answer.toString()).isZero();
        return answer.get("data");
    }

    /** The message of an error answer. */
    protected String error(JsonNode answer) {
        assertThat(answer.path("code").asInt()).as(answer.toString()).isNotZero();
        return answer.path("message").asText();
    }

    protected ResponseEntity<String> exchange(HttpMethod method, String token, String path, Object body, Object[] params) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.setBearerAuth(token);
        }
        if (body != null) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }
        return rest.exchange(URI.create(uri(path, params)), method, new HttpEntity<>(body, headers), String.class);
    }

    /** params are name, value pairs; an array or collection value repeats the name. The answer is encoded. */
    protected String uri(String path, Object... params) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromPath(path);
        for (int i = 0; i < params.length; i += 2) {
            Object value = params[i + 1];
            if (value instanceof Collection) {
                value = ((Collection<?>) value).toArray();
            }
            if (value instanceof Object[]) {
                for (Object item : (Object[]) value) {
                    builder.queryParam((String) params[i], item);
                }
            } else if (value != null) {
                builder.queryParam((String) params[i], value);
            }
        }
        return builder.encode().build().toUriString();
    }

    /**
     * Waits for the next second of the clock. The database keeps times to the second, so steps whose order the program
     * reads from their times are taken a second apart, as people take them.
     */
    protected static void nextSecond() {
        try {
            Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected JsonNode read(ResponseEntity<String> response) {
        try {
            return mapper.readTree(response.getBody() == null ? "null" : response.getBody());
        } catch (Exception e) {
            throw new AssertionError(response.getStatusCode() + " " + response.getBody(), e);
        }
    }
}
