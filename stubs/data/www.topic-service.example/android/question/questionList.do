{"flag": "true", "baseUrl": "http://www.topic-service.example/upload/question/",
 "textQuestionList": [
  {"questionId": "101", "questionFileName": "text101.html"},
  {"questionId": "102", "questionFileName": "text102.html"}],
 "picQuestionList": [
  {"questionId": "201", "questionFileName": "pic201.html"},
  {"questionId": "202", "questionFileName": "pic202.html"}]}
