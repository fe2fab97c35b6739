/*
 * xUtils response type for uploads. The @HttpResponse annotation routes the reply body through
 * Parser, which wraps the raw text unchanged in a new ResponseEntity.
 */
package com.talnorel.healthapp.http;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 上传文件的回复，getResult 为回复的原文
 */
@HttpResponse(parser = ResponseEntity.Parser.class)
public class ResponseEntity {
    private String result;

    public String getResult() {
        return result;
    }

    public static class Parser implements ResponseParser {
        /**
         * checkResponse is empty, so no status is rejected at this stage.
         */
        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // parse ignores resultType and resultClass, so any requested type receives this
            // wrapper.
            ResponseEntity entity = new ResponseEntity();
            entity.result = result;
            return entity;
        }
    }
}
